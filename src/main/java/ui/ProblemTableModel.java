package ui;

import app.ui.ValidationRow;

import com.talvitec.engine.Problem;
import com.talvitec.model.core2.Document;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The problems of the last check: column 0 the problem (drawn as its icon), column 1 its message.
 */
public final class ProblemTableModel extends AbstractTableModel {
    private Vector<Problem> problems = new Vector<Problem>();

    public final void setProblems(Vector<Problem> problems, Document document) {
        this.problems = problems;
        fireTableDataChanged();
    }

    @Override
    public final int getRowCount() {
        return problems.size();
    }

    @Override
    public final int getColumnCount() {
        return 2;
    }

    @Override
    public final String getColumnName(int column) {
        return "";
    }

    @Override
    public final Object getValueAt(int row, int column) {
        Problem problem = problems.get(row);
        // A warning leaves the system valid.
        return column == 0 ? problem : new ValidationRow(problem.getMessage(), !problem.isError());
    }
}
