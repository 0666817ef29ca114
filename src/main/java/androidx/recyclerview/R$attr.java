/*
 * Resource ID for the RecyclerView default style attribute.
 */
package androidx.recyclerview;

public final class R$attr {
  public static final int recyclerViewStyle = 2130969348;
}
