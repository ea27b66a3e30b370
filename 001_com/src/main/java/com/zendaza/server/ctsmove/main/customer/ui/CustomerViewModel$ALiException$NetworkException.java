/*
 * Empty checked exception; CustomerViewModel's error handler answers it with a no-network toast.
 */
package com.zendaza.server.ctsmove.main.customer.ui;

public class CustomerViewModel$ALiException$NetworkException extends Exception {
}
