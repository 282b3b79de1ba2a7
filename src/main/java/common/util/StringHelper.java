package common.util;

/** String building helpers. */
public class StringHelper {

  /** Appends each part to the builder and returns the whole text. */
  public static String appendAll(StringBuilder builder, Object... parts) {
    for (Object part : parts) builder.append(part);
    return builder.toString();
  }
}
