/*
 * Holds per-face attributes, of which a gender value is the only field.
 */
package com.zenralix.models;

public class FaceAttributes {
    public Gender gender;
}
