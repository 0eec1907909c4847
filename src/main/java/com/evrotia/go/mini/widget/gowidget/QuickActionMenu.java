/*
 * Shows a popup menu of icon-and-text rows beside an anchor rectangle and reports the chosen row
 * to an OnItemSelectedListener. The constructor inflates the layout and wires up key and touch
 * handling. Callers then add rows with addItem and call show, which measures the content, picks a
 * position, points an arrow at the anchor and opens the popup. Clicking a row dismisses the menu
 * and passes that row's tag id with the data object. The back key, or a release outside the
 * content, dismisses it and passes 100 instead. The arrow drawables and the highlight color are
 * static, so every menu shares them.
 */
package com.evrotia.go.mini.widget.gowidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;

public class QuickActionMenu implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener
{
	/**
	 * Loaded on first use from the application context by the getters below, then reused by every
	 * instance.
	 */
	private static Drawable arrowUpDrawable = null;
	private static Drawable arrowDownDrawable = null;
	private static Drawable menuDrawable = null;
	/**
	 * Read when each row is added, so a change affects only rows added afterwards.
	 */
	private static int highlightColor = 0xff33b5e5;
	
	/**
	 * Reused by onTouch, so no new rect is allocated for each release.
	 */
	private final Rect hitRect = new Rect();
	protected View contentView;
	/**
	 * Package-visible so DismissRunnable can close it.
	 */
	PopupWindow popupWindow;
	private final Context context;
	private ImageView arrowDownView;
	private ImageView arrowUpView;
	private int arrowPaddingLeft;

	private int arrowPaddingRight;
	private LinearLayout tracksLayout;
	private final LayoutInflater inflater;
	private View anchorView;
	private OnItemSelectedListener listener;
	private Object data;
	private View scroller;
	private Rect anchorRect;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Minimum room kept above the popup when placing it over the anchor; the constructor replaces
	 * this default with a dimension resource.
	 */
	private float barHeightInset = 51f;
	
	public QuickActionMenu(Context context, Object data, Rect anchorRect, View anchorView, OnItemSelectedListener listener)
	{
	    Resources resources = context.getResources();
	    arrowPaddingLeft = resources.getDimensionPixelOffset(R.dimen.qa_arrow_padding_left);
	    arrowPaddingRight = resources.getDimensionPixelOffset(R.dimen.qa_arrow_padding_right);
	    barHeightInset = resources.getDimension(R.dimen.qsb_bar_height_inset);
		this.listener = listener;
		this.anchorRect = anchorRect;
		this.context = context;
		this.data = data;
		this.anchorView = anchorView;
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		// Screen size is read once here and is not refreshed later, so show always places the
		// popup against these values.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		inflater = LayoutInflater.from(this.context);
		this.contentView = inflater.inflate(R.layout.quickactionmenu, null);
		this.scroller = contentView.findViewById(R.id.scroller);
		// The key and touch listeners on the root drive back-key and outside-release dismissal.
		this.contentView.setOnKeyListener(this);
		this.contentView.setOnTouchListener(this);
		this.popupWindow = new PopupWindow(contentView);
		this.tracksLayout = (LinearLayout) contentView.findViewById(R.id.tracks);
		this.arrowUpView = (ImageView) contentView.findViewById(R.id.arrow_up);
		this.arrowDownView = (ImageView) contentView.findViewById(R.id.arrow_down);
	}
	
	/**
	 * Hook for subclasses, run by preparePopup before the window size and flags are set.
	 */
	protected void prepare()
	{
	}
	
	protected void preparePopup()
	{
		// The constructor sets contentView, so this only trips if a subclass clears it.
		if (contentView == null)
		{
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		prepare();
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		// Focusable lets the popup receive key events, which onKey needs for the back key.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}
	
	public void addItem(int tag, int drawable, int text)
	{
	    try
	    {
	    // A one-pixel divider goes before every row except the first, so n rows give n-1 dividers;
	    // dismiss skips them because they are not DeskTextView.
	    if (tracksLayout.getChildCount() != 0)
        {
            ImageView img = new ImageView(context);
            img.setBackgroundColor(
                context.getResources().getColor(R.color.apps_customize_menu_divider_color));
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1);
            img.setLayoutParams(p);
            
            tracksLayout.addView(img);
            
        }
		DeskTextView tv = (DeskTextView) inflater.inflate(R.layout.quickactionitem, tracksLayout, false);
		// onClick reads this boxed tag back as the action id it passes to the listener.
		tv.setTag(new Integer(tag));
		tv.setFocusable(true);
        // The left arrow padding also serves as the gap between icon and text.
        tv.setCompoundDrawablePadding(arrowPaddingLeft);
		tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(drawable), null, null, null);
		tv.setText(text);
		tv.setOnClickListener(this);
        // Pressed and focused states use the current highlight color, and any other state gets the
        // item color. The empty state set matches everything, so it must be added last.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] { android.R.attr.state_pressed },
            new ColorDrawable(highlightColor));
        bg.addState(new int[] { android.R.attr.state_focused },
            new ColorDrawable(highlightColor));
        bg.addState(new int[0],
            new ColorDrawable(context.getResources().getColor(
                R.color.apps_customize_menu_item_bg_color)));
		tv.setBackgroundDrawable(bg);
		tracksLayout.addView(tv);
	    }	
	    catch (OutOfMemoryError e)
	    {
	        //内存不足时使用
	        MemoryUtils.onLowMemory();
	    }
	    catch(Exception e)
	    {
	        
	    }
	}
	
	public void show()
	{
		// Closing first means showAtLocation is never called on a window that is already showing.
		if (this.isShowing())
		{
			this.dismiss();
		}
		preparePopup();
	    contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring here gives the content size that the placement math below needs.
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);
        contentView.requestFocus();
        
		int contentHeight = contentView.getMeasuredHeight();
		int contentWidth = contentView.getMeasuredWidth();
		
		int xPos;  //on-screen x
		int yPos;  //on-screen y
		boolean onTop;
		// Centers the popup over the anchor, then clamps it to the screen. With a 480 screen,
		// anchor center 440 and width 200: 440-100 gives 340, but 100+440 exceeds 480, so x
		// becomes 280 and the right edge stays on screen.
		xPos = anchorRect.centerX() - (contentWidth / 2);
		//弹出框描点在屏幕中看
        if (contentWidth > screenWidth) //归零
        {
            xPos = 0;
        }
        if (contentWidth / 2 + anchorRect.centerX() > screenWidth)
        {
            xPos = screenWidth - contentWidth;
        }
        
        // Catches a left overflow, including content wider than the screen after the right-edge
        // rule made x negative.
        if (xPos < 0)
        {
            xPos = 0;
        }
		//判断是否太长
		if (((float)anchorRect.height() / screenHeight) > 0.8f)
		{
			//太长的时候放在中间
			onTop = false;
			// An anchor taller than 80% of the screen gets the menu centered on it vertically,
			// with the arrow pointing up.
			yPos = anchorRect.centerY() - (contentHeight / 2);
			
		}
		else
		{
			// The menu goes above only when the space over the anchor exceeds the content height
			// plus the inset. With top 300, height 200 and inset 51, 300 > 251, so y is 100 and
			// the arrow points down.
			if (anchorRect.top > (contentHeight + barHeightInset))
			{
				yPos = anchorRect.top - contentHeight;
				onTop = true;
			}
			else
			{
				// Otherwise the menu overlaps the anchor's lower third: bottom 150 and height 90
				// give y 120. It is then clamped so its bottom edge stays on screen.
				yPos = anchorRect.bottom - (int) (anchorRect.height() * 1 / 3f);
				onTop = false;
				if (yPos + contentHeight > screenHeight)
				{
					yPos = screenHeight - contentHeight;
				}
			}
		}
	    
        tracksLayout.setBackgroundResource(R.drawable.quickaction_bg_outside2);
		
		// The arrow offset is the anchor center measured from the popup's left edge.
		positionArrow(onTop, anchorRect.centerX() - xPos, contentWidth);
		applyAnimationStyle(onTop);
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yPos);
	}
	
	private void applyAnimationStyle(boolean onTop)
	{
		if (onTop)
		{
			popupWindow.setAnimationStyle(R.style.QuickActionAboveAnimation);
		}
		else
		{
			popupWindow.setAnimationStyle(R.style.QuickActionBelowAnimation);
		}
	}
	
	public void dismissAndNotify()
	{
		dismiss();
		if (this.listener != null)
		{
			// Action id 100 is what back-key and outside-release cancellation report.
			listener.onItemSelected(100, data);
		}
	}
	
	public void dismiss()
	{
		if (isShowing())
		{
			// Each row is refreshed before closing; the type check skips dividers.
			int count = tracksLayout.getChildCount();
			for (int i = 0; i < count; i++)
			{
				View view = tracksLayout.getChildAt(i);
				if (view instanceof DeskTextView)
				{
					((DeskTextView) view).refresh();
				}
			}
			// Below SDK level 10 the window closes 50 ms later through DismissRunnable, so
			// isShowing can stay true briefly there. Otherwise it closes immediately.
			if (Build.VERSION.SDK_INT < 10)
			{
				contentView.postDelayed(new DismissRunnable(this), 50);
			}
			else
			{
				popupWindow.dismiss();
			}
		}
	}
	
	public boolean isShowing()
	{
		return popupWindow.isShowing();
	}
	
	private void positionArrow(boolean onTop, int arrowPos, int requestedX)
	{
		// When the menu is above the anchor, the downward arrow is shown; below it, the upward one
		// is shown. The other arrow is hidden.
		int arrowId = onTop ? R.id.arrow_down : R.id.arrow_up;
		ImageView arrow = arrowId == R.id.arrow_up ? arrowUpView : arrowDownView;
		View hideArrow = arrowId == R.id.arrow_up ? arrowDownView : arrowUpView;

		// The up arrow's measured width is used in both cases.
		int arrowWidth = arrowUpView.getMeasuredWidth();
    
		arrow.setImageDrawable(onTop ? getArrowDownDrawable() : getArrowUpDrawable());
		arrow.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
		Drawable currentArrowDrawable = onTop ? getArrowDownDrawable() : getArrowUpDrawable();
		final int arrowLeft = currentArrowDrawable.getIntrinsicWidth() / 2;
		
		// Shifts the arrow left by half its drawable so its middle sits on the anchor center, then
		// keeps it within the paddings. With content width 200, right padding 10, arrow width 20
		// and offset 190: 210 > 190, so the offset becomes 170.
		arrowPos -= arrowLeft;
		arrowPos = Math.max(arrowPaddingLeft, arrowPos);
		if (arrowPos + arrowWidth > (requestedX - arrowPaddingRight))
		{
			arrowPos = requestedX - arrowPaddingRight - arrowWidth;
		}

		// Changes the existing layout params in place rather than setting new ones.
		param.leftMargin = arrowPos;
		hideArrow.setVisibility(View.GONE);
	}
	
	private static Drawable getArrowUpDrawable()
	{
		if (arrowUpDrawable == null)
		{
			arrowUpDrawable = LauncherApplication.getContext().getResources().getDrawable(R.drawable.quickaction_arrow_up_outside);
		}
		return arrowUpDrawable;
		
	}
	
	private static Drawable getArrowDownDrawable()
	{
		if (arrowDownDrawable == null)
		{
			arrowDownDrawable = LauncherApplication.getContext().getResources().getDrawable(R.drawable.quickaction_arrow_down_outside);
		}
		return arrowDownDrawable;
	}
	
	@Override
	public void onClick(View v)
	{
		this.dismiss();
		Object tag = v.getTag();
		// Only Integer tags, as addItem sets them, produce a callback; the menu is dismissed
		// either way.
		if (tag != null && tag instanceof Integer)
		{
			int id = (Integer) tag;
			if (this.listener != null)
			{
				listener.onItemSelected(id, data);
			}
		}
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Key-down is passed through, so the back key acts only on release.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (isShowing())
			{
				dismissAndNotify();
			}
			// A back release is consumed even when the menu is already hidden.
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_UP)
		{
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// A release outside the content's hit rect while showing cancels the menu; releases
			// inside fall through to the rows.
			contentView.getHitRect(hitRect);
			if (this.isShowing())
			{
				if (!hitRect.contains(x, y))
				{
					dismissAndNotify();
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Both setters write the same shared color, which only rows added later pick up.
	 */
	public static void setHighlightColor(int color)
	{
		highlightColor = color;
	}
	
    public static void setSelectionColor(int color) {
        highlightColor = color;
    }
}
