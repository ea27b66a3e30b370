/*
 * Empty checked exception for a token response with no data or a non-200 status.
 */
package com.zendaza.server.ctsmove.main.customer.ui;

public class CustomerViewModel$ALiException$DataException extends Exception {
}
