/*
 * Runnable that holds a query document and a one-character result and, when run, passes both with
 * the verification to Verification.showResult.
 */
package app.ui;

import com.talvitec.gui.verifier.Verification;

/**
 * Handles the result of checking the query verified last.
 */
public final class QueryResultTask implements Runnable {

    private Verification verification;

    private QueryDocument d;

    private char result;

    public QueryResultTask(Verification application, QueryDocument d, char result) {
        this.verification = application;
        this.d = d;
        this.result = result;
    }

    public final void run() {
        Verification.showResult(verification, d, result);
    }
}
