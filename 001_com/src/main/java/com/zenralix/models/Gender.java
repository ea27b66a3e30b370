/*
 * The two values that the gender field of FaceAttributes can take.
 */
package com.zenralix.models;

public enum Gender { MALE, FEMALE }
