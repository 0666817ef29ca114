/*
 * Holds the RecyclerView styleable attribute array and the position of each attribute within it; a
 * styled value is read by passing one of these index constants.
 */
package androidx.recyclerview;

public final class R$styleable {
  /**
   * Order matters: each index constant below names a slot here, so RecyclerView_spanCount = 10
   * reads the eleventh entry, and reordering the array would make reads pick the wrong attributes.
   */
  public static final int[] RecyclerView = new int[] {
      16842948, 16842987, 16842993, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130969084, 2130969353, 2130969398, 2130969409};

  public static final int RecyclerView_android_clipToPadding = 1;

  public static final int RecyclerView_android_descendantFocusability = 2;

  public static final int RecyclerView_android_orientation = 0;

  public static final int RecyclerView_fastScrollEnabled = 3;

  public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

  public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

  public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

  public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

  public static final int RecyclerView_layoutManager = 8;

  public static final int RecyclerView_reverseLayout = 9;

  public static final int RecyclerView_spanCount = 10;

  public static final int RecyclerView_stackFromEnd = 11;
}
