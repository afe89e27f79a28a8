/*
 * Turns a flat list of candidate strings into list rows of one, two, four or eight cells and binds
 * them to recycled views. setTextSize sets the measuring paint and the pixel size. setCandidates
 * stores the list and, in static-layout mode, prebuilds text layouts at that pixel size.
 * buildSegments then groups candidates into CandidateSegment rows by measured width. getCount,
 * getItemViewType and getView read only the segments list, so buildSegments must run after each
 * candidate change; rows past the last segment are drawn blank so at least four rows show.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.input_bbk.keyboard.staticlayout.StaticLayoutManager;
import com.baidu.input_bbk.keyboard.staticlayout.StaticTextView;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.CollectionsFactory;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.SymbolManager;
import com.vivo.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class CandidateListAdapter extends BaseAdapter {
    private String TAG = "CandidateListAdapter";
    
    private Context mContext;
    /**
     * Candidate strings; setCandidates replaces this with the caller's list, and both
     * CandidateSegment.start and boldFlags index into it.
     */
    private ArrayList candidates = CollectionsFactory.newArrayList();
    /**
     * Typeface from SymbolManager slot 0; flagged candidates in the first four rows get it, all
     * others get Typeface.DEFAULT.
     */
    private Typeface typeface;
    /**
     * Minimum row height in px, set from the screen height in the constructor and replaceable
     * through setHeight.
     */
    private int mHeight = 0;
    private final double scaleFactor = 4;
    /**
     * Cell padding in px from the corner_textview_padding dimension; each cell gets it, and
     * buildSegments subtracts it twice from itemWidth.
     */
    private int padding;
    
    /**
     * Text size in dp as passed to setTextSize; cells apply it with COMPLEX_UNIT_DIP.
     */
    private int textSize;
    /**
     * The same size in px, used for the static layouts; it stays zero until setTextSize runs.
     */
    private float textSizePx;
    private final int columnCount = 4;
    /**
     * Both stay -1 until set; quadra cells get the English flag only for groupType 0 or 4 with
     * groupFlag 1.
     */
    private int groupType = -1;
    private int groupFlag = -1;
    /**
     * When true, every row is an eight-cell static-layout row and width measuring is skipped.
     */
    private boolean staticLayoutMode = false;
    /**
     * Builds and caches one StaticLayout per candidate for the static-layout rows.
     */
    private StaticLayoutManager textRenderer;
    private int textColor;
    
    //适配器选定标记变量
    private List boldFlags=null;
    
    //单双字段长度计算相关变量
    private Paint mPaint = new Paint();
    /**
     * Rows built by buildSegments; getCount, getItemViewType and getView all index into it by list
     * position.
     */
    private ArrayList segments = new ArrayList();
    /**
     * Width budget in px for one cell, recomputed on each buildSegments call.
     */
    private int itemWidth = 0;
    /**
     * There are four type constants, 0 to 3, matching getViewTypeCount, so ListView hands a
     * recycled row only to a position of the same type.
     */
    public static final int VIEW_TYPE_SINGLE = 0;  //长度为1
    public static final int VIEW_TYPE_DOUBLE = 1;  //长度为2
    public static final int VIEW_TYPE_QUADRA = 2;  //长度为4
    public static final int VIEW_TYPE_EMOJI = 3;

    /**
     * Row height starts at 0.09375 of the screen height, e.g. 180 px on a 1920 px screen.
     */
    public CandidateListAdapter(Context context) {
        mContext = context;
        mHeight = (int)(0.09375f * KeyboardUtils.getScreenHeightPx());
        typeface = SymbolManager.getInstance().getTypeface(0);
        padding = (int) context.getResources().getDimension(
                R.dimen.corner_textview_padding);
        textRenderer = new StaticLayoutManager(context);
        textColor = SkinManager.getInstance().getColor(R.color.color_text);
    }
    
    /**
     * Set this before setCandidates and buildSegments, since both branch on it.
     */
    public void setStaticLayoutMode(boolean flag) {
    	staticLayoutMode = flag;
    }

    /**
     * With every row reported as disabled, ListView treats no row as clickable or selectable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
    
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Stores the caller's list itself, so it must be an ArrayList; null keeps the previous
     * candidates. Segments are not rebuilt here, so call buildSegments afterwards.
     */
    public void setCandidates(List list) {
        if (list != null) {
            this.candidates = (ArrayList) list;
        }
        if (staticLayoutMode) {
        	// Each static cell is one eighth of the base width, e.g. 135 px for a base width of
        	// 1080; layouts use textSizePx, so setTextSize must run first.
        	int sss = KeyboardUtils.getBaseWidth()/8;
        	textRenderer.initLayouts(this.candidates, sss, textSizePx, typeface, textColor);
        } else {
        	// Outside static mode no prebuilt layouts are read, so the cache is dropped.
        	textRenderer.clearCache();
        }
    }


    public void setHeight(int h) {
        mHeight = h;
    }

    /**
     * Together with setGroupFlag, decides whether dot and colon cells in quadra rows get the
     * English flag.
     */
    public void setGroupType(int type) {
        groupType = type;
    }
    
    public void setGroupFlag(int flag) {
        groupFlag = flag;
    }
    
    /**
     * Flags indexed like candidates; a true entry gives that candidate the symbol typeface,
     * checked only within the first four rows.
     */
    public void setBoldFlags(List l){
        boldFlags = l;
    }
    
    /**
     * Rebuilds segments from the current candidates; call it after setCandidates and setTextSize,
     * since widths come from mPaint.
     */
    public void buildSegments() {
    	// Float modes take the width from getKeyboardWidthValue, others from getKeyboardX; the
    	// budget is a fifth of it minus padding on both sides, e.g. 1080/5 - 2*10 = 196 px.
    	if(KeyboardUtils.isFloatModeThreeOrOne()){
    		int x = KeyboardUtils.getKeyboardWidthValue();
    		itemWidth = (int) (x/5) - padding*2;
    	}else{
    		int x = KeyboardUtils.getKeyboardX();
    		itemWidth = (int) (x/5) - padding*2;
    	}
        
        segments.clear();
        int c = 0;
        int p = 0;
        if (staticLayoutMode) {
        	// Static mode ignores widths and cuts fixed rows of eight: 19 candidates give rows
        	// starting at 0, 8 and 16, the last holding three.
        	for (c = 0; c < candidates.size(); c += 8) {
                segments.add(new CandidateSegment(this, c, 8));
            }
            if ( candidates.size() > c) {
                segments.add(new CandidateSegment(this, c, 8));
            }
        } else {
	        // Three zero entries past the end keep the lookahead at c+1 to c+3 in bounds for the
	        // final candidates.
	        float[] candLen = new float[candidates.size()+3];
	        for (c = 0; c < candLen.length; c++) {
	            if (c < candidates.size()) {
	                candLen[c] = mPaint.measureText((String)candidates.get(c));
	            } else {
	                candLen[c] = 0f;
	            }
	        }
	        c = 0;
	        while (c < candidates.size()) {
	            // A candidate at c or c+1 at least two cells wide forces a one-cell row. With
	            // itemWidth 196, lengths 100 and 400 give a row holding only the 100-wide
	            // candidate, and the 400-wide one gets its own row on the next pass.
	            if (candLen[c] >= itemWidth*2 || candLen[c+1] >= itemWidth*2) {
	                segments.add(new CandidateSegment(this, c, 1));
	                p = 1;
	            } else if (candLen[c] + candLen[c+1] >= itemWidth*2 || candLen[c] >= itemWidth ||
	                candLen[c+1] >= itemWidth || candLen[c+2] >= itemWidth || candLen[c+3] >= itemWidth) {
	                // Two cells when the pair together reaches two cells or any of the next four
	                // reaches one cell, e.g. 100 and 300 sum to 400, which is at least 392.
	                segments.add(new CandidateSegment(this, c, 2));
	                p = 2;
	            } else {
	                // Otherwise four narrow candidates share a row; if fewer than four remain,
	                // getView leaves the trailing cells empty.
	                segments.add(new CandidateSegment(this, c, 4));
	                p = 4;
	            }
	            // Advancing by the row length puts every candidate into exactly one segment.
	            c += p;
	        }
        }
    }
    
    /**
     * Returns the live list, so callers see each rebuild, and any change they make affects the
     * adapter.
     */
    public ArrayList getSegments() {
        return segments;
    }

    /**
     * Drops cached layouts only in static mode; otherwise it does nothing.
     */
    public void resetStaticLayout() {
    	if (textRenderer != null && staticLayoutMode) {
    		textRenderer.clearCache();
    	}
    }
    
    @Override
    public int getCount() {
        // At least four rows are reported: two segments give four rows, and the last two are drawn
        // blank.
        int ret = segments.size();
        ret = Math.max(ret, 4);
        Logger.logDebug(TAG, "getCount=="+ret);
        return ret;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
        return 4;
    }
    
    @Override
    public int getItemViewType(int position){
    	// In static mode every row is an emoji row. Otherwise padding rows past the last segment,
    	// and any length other than 1, 2 or 4, fall back to the quadra layout, which getView
    	// blanks.
    	if (staticLayoutMode) {
    		return VIEW_TYPE_EMOJI;
    	} else {
	        if (position < segments.size()){
	            switch (((CandidateSegment) segments.get(position)).length) {
	                case 1: return VIEW_TYPE_SINGLE;
	                case 2: return VIEW_TYPE_DOUBLE;
	                case 4: return VIEW_TYPE_QUADRA;
	            }
	        }
	        return VIEW_TYPE_QUADRA;
    	}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        int type = getItemViewType(position);
        SingleTextHolder stHolder = null;
        DoubleTextHolder dtHolder = null;
        QuadraTextHolder qtHolder = null;
        EmojiTextHolder emojiHolder = null;
        // New rows are inflated and styled once with skin background, color, padding and text
        // size, then keep their holder as the tag so later binds skip findViewById.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(type == VIEW_TYPE_SINGLE) {
                v = vi.inflate(R.layout.single_text_item, null);
                stHolder = new SingleTextHolder();
                stHolder.textView = (CornerTextView)v.findViewById(R.id.single_text);
                stHolder.textView.setPaddingRelative(padding, 0, padding, 0);
                stHolder.textView.setBackground(SkinManager.getInstance().
                        getDrawable(R.drawable.cand_key_bg_white_selector));
                stHolder.textView.setTextColor(SkinManager.getInstance().
                		getColor(R.color.color_text));
                stHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                v.setTag(stHolder);
            }else if(type == VIEW_TYPE_DOUBLE) {
                v = vi.inflate(R.layout.double_text_item, null);
                dtHolder = new DoubleTextHolder();
                dtHolder.first = (CornerTextView)v.findViewById(R.id.double_text1);
                dtHolder.second = (CornerTextView)v.findViewById(R.id.double_text2);
                dtHolder.first.setPaddingRelative(padding, 0, padding, 0);
                dtHolder.second.setPaddingRelative(padding, 0, padding, 0);
                dtHolder.first.setBackground(SkinManager.getInstance().
                        getDrawable(R.drawable.cand_key_bg_white_selector));
                dtHolder.first.setTextColor(SkinManager.getInstance().
                		getColor(R.color.color_text));
                dtHolder.second.setBackground(SkinManager.getInstance().
                        getDrawable(R.drawable.cand_key_bg_white_selector));
                dtHolder.second.setTextColor(SkinManager.getInstance().
                		getColor(R.color.color_text));
                dtHolder.first.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                dtHolder.second.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                v.setTag(dtHolder);
            }else if (type == VIEW_TYPE_QUADRA) {
                v = vi.inflate(R.layout.quadra_text_item, null);
                qtHolder = new QuadraTextHolder();
                qtHolder.first = (CornerTextView)v.findViewById(R.id.quadra_text1);
                qtHolder.second = (CornerTextView)v.findViewById(R.id.quadra_text2);
                qtHolder.third = (CornerTextView)v.findViewById(R.id.quadra_text3);
                qtHolder.fourth = (CornerTextView)v.findViewById(R.id.quadra_text4);
                qtHolder.first.setPaddingRelative(padding, 0, padding, 0);
                qtHolder.second.setPaddingRelative(padding, 0, padding, 0);
                qtHolder.third.setPaddingRelative(padding, 0, padding, 0);
                qtHolder.fourth.setPaddingRelative(padding, 0, padding, 0);
                qtHolder.first.setBackground(SkinManager.getInstance().
                        getDrawable(R.drawable.cand_key_bg_white_selector));
                qtHolder.second.setBackground(SkinManager.getInstance().
                        getDrawable(R.drawable.cand_key_bg_white_selector));
                qtHolder.third.setBackground(SkinManager.getInstance().
                        getDrawable(R.drawable.cand_key_bg_white_selector));
                qtHolder.fourth.setBackground(SkinManager.getInstance().
                        getDrawable(R.drawable.cand_key_bg_white_selector));
                qtHolder.first.setTextColor(SkinManager.getInstance().
                		getColor(R.color.color_text));
                qtHolder.second.setTextColor(SkinManager.getInstance().
                		getColor(R.color.color_text));
                qtHolder.third.setTextColor(SkinManager.getInstance().
                		getColor(R.color.color_text));
                qtHolder.fourth.setTextColor(SkinManager.getInstance().
                		getColor(R.color.color_text));
                qtHolder.first.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                qtHolder.second.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                qtHolder.third.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                qtHolder.fourth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                v.setTag(qtHolder);
            } else if (type == VIEW_TYPE_EMOJI) {
            	v = vi.inflate(R.layout.emoji_item_staticlayout, null);
            	emojiHolder = new EmojiTextHolder();
            	int pp = padding;
            	emojiHolder.view1 = (StaticTextView) v.findViewById(R.id.emoji_text1);
            	// Each static cell gets onCreate once, right after inflation and before any layout
            	// is set.
            	emojiHolder.view1.onCreate();
            	emojiHolder.view2 = (StaticTextView) v.findViewById(R.id.emoji_text2);
            	emojiHolder.view2.onCreate();
            	emojiHolder.view3 = (StaticTextView) v.findViewById(R.id.emoji_text3);
            	emojiHolder.view3.onCreate();
            	emojiHolder.view4 = (StaticTextView) v.findViewById(R.id.emoji_text4);
            	emojiHolder.view4.onCreate();
            	emojiHolder.view5 = (StaticTextView) v.findViewById(R.id.emoji_text5);
            	emojiHolder.view5.onCreate();
            	emojiHolder.view6 = (StaticTextView) v.findViewById(R.id.emoji_text6);
            	emojiHolder.view6.onCreate();
            	emojiHolder.view7 = (StaticTextView) v.findViewById(R.id.emoji_text7);
            	emojiHolder.view7.onCreate();
            	emojiHolder.view8 = (StaticTextView) v.findViewById(R.id.emoji_text8);
            	emojiHolder.view8.onCreate();
            	// Static cells are padded at start, end and bottom but not at the top.
            	emojiHolder.view1.setPaddingRelative(pp, 0, pp, pp);
            	emojiHolder.view2.setPaddingRelative(pp, 0, pp, pp);
            	emojiHolder.view3.setPaddingRelative(pp, 0, pp, pp);
            	emojiHolder.view4.setPaddingRelative(pp, 0, pp, pp);
            	emojiHolder.view5.setPaddingRelative(pp, 0, pp, pp);
            	emojiHolder.view6.setPaddingRelative(pp, 0, pp, pp);
            	emojiHolder.view7.setPaddingRelative(pp, 0, pp, pp);
            	emojiHolder.view8.setPaddingRelative(pp, 0, pp, pp);
            	emojiHolder.view1.setBackground(SkinManager.getInstance()
                        .getDrawable(R.drawable.cand_key_bg_emoji_selector));
            	emojiHolder.view2.setBackground(SkinManager.getInstance()
                        .getDrawable(R.drawable.cand_key_bg_emoji_selector));
            	emojiHolder.view3.setBackground(SkinManager.getInstance()
                        .getDrawable(R.drawable.cand_key_bg_emoji_selector));
            	emojiHolder.view4.setBackground(SkinManager.getInstance()
                        .getDrawable(R.drawable.cand_key_bg_emoji_selector));
            	emojiHolder.view5.setBackground(SkinManager.getInstance()
                        .getDrawable(R.drawable.cand_key_bg_emoji_selector));
            	emojiHolder.view6.setBackground(SkinManager.getInstance()
                        .getDrawable(R.drawable.cand_key_bg_emoji_selector));
            	emojiHolder.view7.setBackground(SkinManager.getInstance()
                        .getDrawable(R.drawable.cand_key_bg_emoji_selector));
            	emojiHolder.view8.setBackground(SkinManager.getInstance()
                        .getDrawable(R.drawable.cand_key_bg_emoji_selector));
            	v.setTag(emojiHolder);
            }
            
        } else {
            // A recycled row always has this position's view type, so its tag casts to the
            // matching holder.
            if(type == VIEW_TYPE_SINGLE) {
                stHolder = (SingleTextHolder) v.getTag();
            }else if(type == VIEW_TYPE_DOUBLE) {
                dtHolder = (DoubleTextHolder) v.getTag();
            }else if (type == VIEW_TYPE_QUADRA) {
                qtHolder = (QuadraTextHolder) v.getTag();
            } else if (type == VIEW_TYPE_EMOJI) {
            	emojiHolder = (EmojiTextHolder) v.getTag();
            }
        }
       
        // 填内容
        if (v != null) {
        	int start;
            // Each bind reapplies the minimum height, so a setHeight change reaches recycled rows.
            v.setMinimumHeight(mHeight) ;
            if(type == VIEW_TYPE_SINGLE) {
                start = ((CandidateSegment) segments.get(position)).start;
                if (position >= segments.size()) {
                    stHolder.textView.setText("");
                } else {
                    // The typeface is set on both branches because a recycled cell keeps whatever
                    // typeface its last bind left.
                    if (position<4 && boldFlags!=null && start < boldFlags.size() && (Boolean)boldFlags.get(start)){
                        stHolder.textView.setTypeface(typeface);
                    }else{
                        stHolder.textView.setTypeface(Typeface.DEFAULT);
                    }
                    stHolder.textView.setText((CharSequence) candidates.get(((CandidateSegment) segments.get(position)).start));
                }
                // The row id equals its view type constant: 0 single, 1 double, 2 quadra, 3 emoji.
                v.setId(0);
            }else if(type == VIEW_TYPE_DOUBLE) {
                if (position >= segments.size()) {
                    dtHolder.first.setText("");
                    dtHolder.second.setText("");
                } else {
                	start = ((CandidateSegment) segments.get(position)).start;
                	String cand1 = "";
                	String cand2 = "";
                	
                    // A two-cell row can end the list, e.g. a last candidate wider than one cell
                    // pairs with a zero-length entry, so the missing second cell shows an empty
                    // string.
                    if (start < candidates.size()) {
                    	cand1 = (String) candidates.get(start);
                    }
                    if (start+1 < candidates.size()) {
                    	cand2 = (String) candidates.get(start+1);
                    }
                    // Each cell checks its own boldFlags index, start or start+1, and only within
                    // the first four rows.
                    if (position<4 && boldFlags!=null && start < boldFlags.size() && (Boolean)boldFlags.get(start)){
                        dtHolder.first.setTypeface(typeface);
                    }else{
                        dtHolder.first.setTypeface(Typeface.DEFAULT);
                    }
                    if (position<4 && boldFlags!=null && start+1 < boldFlags.size() && (Boolean)boldFlags.get(start+1)){
                        dtHolder.second.setTypeface(typeface);
                    }else{
                        dtHolder.second.setTypeface(Typeface.DEFAULT);
                    }
                    dtHolder.first.setText(cand1);
                    dtHolder.second.setText(cand2);
                }
                v.setId(1);
            }else if (type == VIEW_TYPE_QUADRA) {
                if (position >= segments.size()) {
                    qtHolder.first.setText("");
                    qtHolder.second.setText("");
                    qtHolder.third.setText("");
                    qtHolder.fourth.setText("");
                } else {
                	start = ((CandidateSegment) segments.get(position)).start;
                    if (position<4 && boldFlags!=null && start < boldFlags.size() && (Boolean)boldFlags.get(start)){
                        qtHolder.first.setTypeface(typeface);
                    }else{
                        qtHolder.first.setTypeface(Typeface.DEFAULT);
                    }
                    if (position<4 && boldFlags!=null && start+1 < boldFlags.size() && (Boolean)boldFlags.get(start+1)){
                        qtHolder.second.setTypeface(typeface);
                    }else{
                        qtHolder.second.setTypeface(Typeface.DEFAULT);
                    }
                    if (position<4 && boldFlags!=null && start+2 < boldFlags.size() && (Boolean)boldFlags.get(start+2)){
                        qtHolder.third.setTypeface(typeface);
                    }else{
                        qtHolder.third.setTypeface(Typeface.DEFAULT);
                    }
                    if (position<4 && boldFlags!=null && start+3 < boldFlags.size() && (Boolean)boldFlags.get(start+3)){
                        qtHolder.fourth.setTypeface(typeface);
                    }else{
                        qtHolder.fourth.setTypeface(Typeface.DEFAULT);
                    }
                	String cand1 = "";
                	String cand2 = "";
                	String cand3 = "";
                	String cand4 = "";
                    if (start < candidates.size()) {
                    	cand1 = (String) candidates.get(start);
                    }
                    qtHolder.first.setText(cand1);
                    if (start+1 < candidates.size()) {
                    	cand2 = (String) candidates.get(start+1);
                    }
                    qtHolder.second.setText(cand2);
                    if (start+2 < candidates.size()) {
                    	cand3 = (String) candidates.get(start+2);
                    }
                    qtHolder.third.setText(cand3);
                    if (start+3 < candidates.size()) {
                    	cand4 = (String) candidates.get(start+3);
                    }
                    qtHolder.fourth.setText(cand4);
                    
                    // Dot and colon cells are flagged only for groupType 0 or 4 with groupFlag 1;
                    // every other cell is reset to false because views are recycled.
                    if ((groupType == 0 || groupType == 4) && groupFlag == 1) {
                        if (".".equals(cand1) || ":".equals(cand1)) {
                            qtHolder.first.setEnglishFlag(true);
                        } else {
                            qtHolder.first.setEnglishFlag(false);
                        }
                        if (".".equals(cand2) || ":".equals(cand2)) {
                            qtHolder.second.setEnglishFlag(true);
                        } else {
                            qtHolder.second.setEnglishFlag(false);
                        }
                        if (".".equals(cand3) || ":".equals(cand3)) {
                            qtHolder.third.setEnglishFlag(true);
                        } else {
                            qtHolder.third.setEnglishFlag(false);
                        }
                        if (".".equals(cand4) || ":".equals(cand4)) {
                            qtHolder.fourth.setEnglishFlag(true);
                        } else {
                            qtHolder.fourth.setEnglishFlag(false);
                        }
                        
                    } else {
                        qtHolder.first.setEnglishFlag(false);
                        qtHolder.second.setEnglishFlag(false);
                        qtHolder.third.setEnglishFlag(false);
                        qtHolder.fourth.setEnglishFlag(false);
                    }
                }
                v.setId(2);
            } else if (type == VIEW_TYPE_EMOJI) { //WE USE StaticLayout TO DRAW TEXT
                if (position >= segments.size()) {
                	// Blank padding rows still get the empty-string layout on all eight cells.
                	emojiHolder.view1.setLayout(textRenderer.getLayout(""));
                	emojiHolder.view2.setLayout(textRenderer.getLayout(""));
                	emojiHolder.view3.setLayout(textRenderer.getLayout(""));
                	emojiHolder.view4.setLayout(textRenderer.getLayout(""));
                	emojiHolder.view5.setLayout(textRenderer.getLayout(""));
                	emojiHolder.view6.setLayout(textRenderer.getLayout(""));
                	emojiHolder.view7.setLayout(textRenderer.getLayout(""));
                	emojiHolder.view8.setLayout(textRenderer.getLayout(""));
                } else {
                	start = ((CandidateSegment) segments.get(position)).start;
                	String cand1 = "";
                	String cand2 = "";
                	String cand3 = "";
                	String cand4 = "";
                	String cand5 = "";
                	String cand6 = "";
                	String cand7 = "";
                	String cand8 = "";
                    // Cells past the end of the list get the empty-string layout, e.g. a last row
                    // of three candidates fills cells one to three and blanks cells four to eight.
                    if (start < candidates.size()) {
                    	cand1 = (String) candidates.get(start);
                    }
                    emojiHolder.view1.setLayout(textRenderer.getLayout(cand1));
                    if (start+1 < candidates.size()) {
                    	cand2 = (String) candidates.get(start+1);
                    }
                    emojiHolder.view2.setLayout(textRenderer.getLayout(cand2));
                    if (start+2 < candidates.size()) {
                    	cand3 = (String) candidates.get(start+2);
                    }
                    emojiHolder.view3.setLayout(textRenderer.getLayout(cand3));
                    if (start+3 < candidates.size()) {
                    	cand4 = (String) candidates.get(start+3);
                    }
                    emojiHolder.view4.setLayout(textRenderer.getLayout(cand4));
                    if (start+4 < candidates.size()) {
                    	cand5 = (String) candidates.get(start+4);
                    }
                    emojiHolder.view5.setLayout(textRenderer.getLayout(cand5));
                    if (start+5 < candidates.size()) {
                    	cand6 = (String) candidates.get(start+5);
                    }
                    emojiHolder.view6.setLayout(textRenderer.getLayout(cand6));
                    if (start+6 < candidates.size()) {
                    	cand7 = (String) candidates.get(start+6);
                    }
                    emojiHolder.view7.setLayout(textRenderer.getLayout(cand7));
                    if (start+7 < candidates.size()) {
                    	cand8 = (String) candidates.get(start+7);
                    }
                    emojiHolder.view8.setLayout(textRenderer.getLayout(cand8));
                }
                v.setId(3);//three means emoji
            }
            
            
        }
        return v;
    }

	/**
	 * Call before setCandidates and buildSegments: getView reuses textSize in dp, textSizePx feeds
	 * the static layouts, and mPaint measures candidates for segmenting.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                this.textSize, mContext.getResources().getDisplayMetrics());
		int density = KeyboardUtils.getDensityDpi(mContext);
		// The measuring paint is scaled by density bucket, e.g. 18 at 480 dpi measures at 54 px.
		// Other densities, such as 420, measure at the dp-to-px size in textSizePx.
		if (density == 640) {
			// 4x
			mPaint.setTextSize(textSize*4);
		} else if (density == 480) {
            // 3x
			mPaint.setTextSize(textSize*3);
        } else if (density == 320) {
            // 2x
			mPaint.setTextSize(textSize*2);
        } else if (density == 240) {
            // 1.5x
			mPaint.setTextSize(textSize*1.5f);
        } else {
            // dp converted with the display metrics
			mPaint.setTextSize(textSizePx);
        }
	}



}
