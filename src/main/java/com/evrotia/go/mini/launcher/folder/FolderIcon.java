package com.evrotia.go.mini.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.FolderListener;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;

/**
 * A folder as it shows on the workspace: a preview of its first items (or its custom icon) over
 * the folder's title. It follows the folder's changes as one of its listeners.
 */
public class FolderIcon extends LinearLayout implements FolderListener {

    /**
     * Items shown in the preview, two by two.
     */
    private static final int PREVIEW_COUNT = 4;

    /**
     * Non-zero hides the titles of folders on the desktop.
     */
    private static int hideLabel = 0;

    public static void setHideLabel(int hide) {
        hideLabel = hide;
    }

    public View contentView;
    public TextView folderTitle;
    public boolean animating;

    // ---- Folders (the open folder, the ring renderer's shared state) ----

    /**
     * The folder this icon opens, made when the icon binds.
     */
    public Folder folder;

    /**
     * The preview item being animated (FolderIconScaleListener).
     */
    public PreviewItemParams animParams = new PreviewItemParams(0f, 0f, 1f, 1f);

    /**
     * Cleared by the first FolderRingRenderer once it has read the shared sizes and rings.
     */
    public static boolean needsStaticInit = true;

    public static Drawable restRingDrawable;

    private FolderInfo info;
    private Launcher launcher;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public FolderIcon(Context context) {
        super(context);
    }

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.folder_preview);
        folderTitle = (TextView) findViewById(R.id.folder_title);
        contentView.setWillNotDraw(false);
    }

    /**
     * Shows the folder and listens to it.
     */
    public void bind(Launcher launcher, FolderInfo info) {
        this.launcher = launcher;
        this.info = info;
        setTag(info);
        info.addListener(this);
        if (folder == null || folder.info != info) {
            folder = Folder.fromXml(launcher);
            folder.bind(launcher, info, this);
        }
        // A tap opens the folder (Launcher.onClick).
        setOnClickListener(launcher);
        onTitleChanged(info.title);
        onDataChanged();
    }

    public FolderInfo getInfo() {
        return info;
    }

    /**
     * The preview: the custom icon, or the first items' icons on a rounded plate.
     */
    public Bitmap getPreviewBitmap() {
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (info != null && info.isCustomIcon && info.icon != null) {
            canvas.drawBitmap(info.icon, null, new Rect(0, 0, size, size), paint);
            return bitmap;
        }
        paint.setColor(0x99FFFFFF);
        float radius = size / 6f;
        canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        paint.setAlpha(255);
        if (info == null) {
            return bitmap;
        }
        int cell = size / 2;
        int pad = size / 12;
        int shown = 0;
        for (ShortcutInfo item : info.items) {
            if (shown == PREVIEW_COUNT) {
                break;
            }
            Bitmap icon = item.getIcon(
                    ((LauncherApplication) getContext().getApplicationContext()).getIconCache());
            if (icon != null) {
                int x = (shown % 2) * cell;
                int y = (shown / 2) * cell;
                canvas.drawBitmap(icon, null,
                        new Rect(x + pad, y + pad, x + cell - pad, y + cell - pad), paint);
                shown++;
            }
        }
        return bitmap;
    }

    /**
     * Redraws the item's part of the preview.
     */
    public void updateItem(ShortcutInfo item) {
        onDataChanged();
    }

    public void setCustomIcon(Bitmap icon) {
        info.icon = icon;
        info.isCustomIcon = true;
        onDataChanged();
    }

    public void resetIcon() {
        info.isCustomIcon = false;
        onDataChanged();
    }

    /**
     * While the preview animates (its folder opening or closing), it is drawn moved by
     * animParams.x, scaled about its centre and faded by animParams.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != contentView || !animating) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int count = canvas.saveLayerAlpha(null, (int) (255 * animParams.alpha));
        canvas.translate(animParams.x, animParams.y);
        canvas.scale(animParams.scale, animParams.scale, child.getLeft() + child.getWidth() / 2f,
                child.getTop() + child.getHeight() / 2f);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(count);
        return more;
    }

    // ---- Icon edit (IconEditor: the folder's edit dialog) ----

    /**
     * The icon the folder shows now: its custom icon or the items' preview.
     */
    public Bitmap getCurrentIcon() {
        return getPreviewBitmap();
    }

    /**
     * The same icon, for the edit dialog opened by the edit drop target.
     */
    public Bitmap getBackgroundBitmap() {
        return getCurrentIcon();
    }

    /**
     * The items' preview, the icon the folder shows again when its custom icon is reset.
     */
    public Bitmap getDefaultIcon() {
        boolean custom = info != null && info.isCustomIcon;
        if (custom) {
            info.isCustomIcon = false;
        }
        try {
            return getPreviewBitmap();
        } finally {
            if (custom) {
                info.isCustomIcon = true;
            }
        }
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        folderTitle.setText(title);
        folderTitle.setVisibility(hideLabel > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDataChanged() {
        contentView.setBackground(new android.graphics.drawable.BitmapDrawable(getResources(),
                getPreviewBitmap()));
        invalidate();
    }

    @Override
    public void onShortcutAdded(ShortcutInfo shortcut) {
        onDataChanged();
    }

    @Override
    public void onShortcutUpdated(ShortcutInfo shortcut) {
        onDataChanged();
    }
}
