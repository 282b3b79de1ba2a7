/*
 * Holds a list of sections; the Ordered subtype adds nothing.
 */
package app.media;

import java.util.ArrayList;

public class Group extends Base {
  
  public ArrayList<Section> sections = new ArrayList<>();
  
  public static class Ordered extends Group {}
}
