package quote.ui;

import android.widget.TextView;

/**
 * 简单的样式格：一行中的各个单元格
 */
public final class QuoteCells {

    /** 左侧分隔格 */
    public TextView sepLeft;
    /** 右侧分隔格 */
    public TextView sepRight;
    
    /** 显示标题文字的格 */
    public TextView caption;
    
    /**
     * 值单元格一。
     * 该格显示 column 的主字段.
     * */
    public TextView value;
    
    /**
     * 值单元格二。
     * 该格显示 column 的副字段.
     * */
    public TextView valueExt;
}
