package app.ui;

import com.talvitec.gui.ModePanel;
import com.talvitec.gui.Strut;
import com.talvitec.gui.editor.DomTextField;

import java.awt.Container;

import org.swixml.Parser;
import org.swixml.SwingEngine;
import org.swixml.dom.DOMUtil;

/**
 * A SwingEngine with extra tags, so XML UI descriptions can use these classes by tag name.
 */
public final class MenuLoader extends SwingEngine {
 
  public MenuLoader() {  
    super();
    getTaglib().registerTag("modepanel", ModePanel.class);
    getTaglib().registerTag("domtextfield", DomTextField.class);
    getTaglib().registerTag("strut", Strut.class);
    getTaglib().registerTag("tab", ViewComponent.class);
  }
  /**
   * Registers the same four tags as the no-argument constructor; keep the two lists in sync.
   */
  public MenuLoader(Container obj) {  
    super(obj);
    getTaglib().registerTag("modepanel", ModePanel.class);
    getTaglib().registerTag("domtextfield", DomTextField.class);
    getTaglib().registerTag("strut", Strut.class);
    getTaglib().registerTag("tab", ViewComponent.class);
  }

  /**
   * Builds the file's root as a new component even when this loader has a client (SwingEngine
   * would parse it into the client); the file's actions still bind to the client's public fields.
   */
  @Override
  public Container render(String resource) throws Exception {
    return (Container) new Parser(this).parse(DOMUtil.getDocumentBuilder().parse(getClassLoader().getResourceAsStream(resource)), null);
  }
}
