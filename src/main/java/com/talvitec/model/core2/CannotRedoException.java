/*
 * Thrown by Document.redo when no undone step is left to redo.
 */
package com.talvitec.model.core2;

public class CannotRedoException extends RuntimeException {
}
