/*
 * Makes vector graphics that draw to a stream at a given size.
 */
package app.ui;

import java.awt.Dimension;
import java.io.OutputStream;

import org.freehep.graphics2d.VectorGraphics;

public interface GraphicsFactory {
    public VectorGraphics create(OutputStream out, Dimension size);
}
