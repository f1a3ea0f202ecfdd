package app.ui;

import com.talvitec.engine.Engine;

/**
 * A task to be done using an engine.
 *
 */
public abstract class EngineTask {

    /**
     * Performs this task.
     *
     * @param engine the engine used for solving this task
     */
    public abstract void execute(Engine engine);
}
