package app.ui;

import java.awt.Dimension;
import java.io.OutputStream;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.ps.EPSGraphics2D;

public final class PostScriptGraphicsFactory implements GraphicsFactory {
    @Override
    public final VectorGraphics create(OutputStream out, Dimension size) {
        // Each call yields a new Encapsulated PostScript graphics on out; the caller manages the stream.
        return new EPSGraphics2D(out, size);
    }
}
