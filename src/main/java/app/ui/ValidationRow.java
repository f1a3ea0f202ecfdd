package app.ui;

/**
 * One message of the problem table; ValidationCellRenderer draws valid rows in green.
 */
public final class ValidationRow {
    public final String text;
    /**
     * Both fields are final, so a row never changes after it is built.
     */
    public final boolean valid;

    public ValidationRow(String text, boolean valid) {
        this.text = text;
        this.valid = valid;
    }
}
