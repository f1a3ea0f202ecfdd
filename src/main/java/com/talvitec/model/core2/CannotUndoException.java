/*
 * Thrown by Document.undo when no recorded step is left to undo.
 */
package com.talvitec.model.core2;

public class CannotUndoException extends RuntimeException {
}
