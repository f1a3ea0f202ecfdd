package app.ui;

final class ToggleSelectionVisitor extends ElementVisitor {
    private RubberBandSelection owner;

    ToggleSelectionVisitor(RubberBandSelection owner) {
        super(owner.editor);
        this.owner = owner;
    }

    /** A negative index (a branch point looked up as a location, or a free end) is not accepted. */
    @Override
    public final boolean accepts(int idx) {
        return idx >= 0 && owner.isDirty(idx);
    }

    @Override
    public final void mark(int idx) {
        // A negative index means the lookup found nothing.
        if (idx >= 0) {
            // An already selected dependent keeps its old mark, so Apply leaves it; otherwise the
            // mark flips and Apply toggles it.
            owner.selected[idx] = owner.editor.view.selection.isSelected(idx)
                    ? owner.previous[idx]
                    : !owner.previous[idx];
            owner.propagate(idx);
        }
    }
}
