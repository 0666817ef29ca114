package androidx.recyclerview;

/**
 * The outer class of the kept R$attr, R$dimen and R$styleable: recyclerview's own classes name them as
 * its members, so javac looks it up.
 */
public final class R {
}
