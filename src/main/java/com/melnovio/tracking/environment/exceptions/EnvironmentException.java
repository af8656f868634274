/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.melnovio.tracking.environment.exceptions;

public class EnvironmentException extends RuntimeException {
  public EnvironmentException(String msg) {
    super(msg);
  }
}
