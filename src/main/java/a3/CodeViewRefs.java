package a3;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

/** The cell grid of a pair or broker-code view. */
public final class CodeViewRefs {
    public UICollectionView collectionView;
}
