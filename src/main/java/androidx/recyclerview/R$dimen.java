/*
 * Resource IDs for the RecyclerView fast-scroll thickness, margin and minimum range dimensions.
 */
package androidx.recyclerview;

public final class R$dimen {
  public static final int fastscroll_default_thickness = 2131165992;

  public static final int fastscroll_margin = 2131165993;

  public static final int fastscroll_minimum_range = 2131165994;
}
