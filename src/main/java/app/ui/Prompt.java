package app.ui;

/**
 * The class used for prompting value to the user, probably in a GUI.
 * Values are transmitted as strings.
 */
public abstract class Prompt {

    /**
     * Offer {@code value} to the prompt. Subclasses typically show the
     * value in some way (GUI). This default implementation accepts every
     * value.
     *
     * @param value the string value to be used by the prompt.
     * @return true if the value is accepted, false for rejection
     */
    public boolean accept(String value) {
        // Subclasses call this and ignore the result, so the default must stay side-effect free.
        return true;
    }
}
