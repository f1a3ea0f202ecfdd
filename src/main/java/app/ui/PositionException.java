/*
 * Checked exception that carries a line, a column and a detail text, and the detail also serves as
 * its message.
 */
package app.ui;

public final class PositionException
        extends Exception {

  private int line;
  private int column;
  private String detail;

  public final String getDetail() {
    return detail;
  }

  public final int getLine() {
    return line;
  }

  public final int getColumn() {
    return column;
  }

  public PositionException(int line, int column, String detail) {
    super(detail);
    this.line = line;
    this.column = column;
    this.detail = detail;
  }

  @Override
  public final String toString() {
    return getClass().getName() + ": (" + line + "-" + column + ")  " + detail;
  }
}
