package com.talvetor.guahao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.talvetor.guahao.server.entity.CaseContactEntity;
import com.talvetor.plat.changzhou.R;

import java.text.ParseException;
import java.util.List;

/**
 * Gallery of prerendered contact cards. Each card is a scaled background bitmap with a title row
 * and a name row painted onto it.
 */
public class CaseContactGalleryAdapter extends BaseAdapter {

    private Context context;
    private ImageView[] avatarViews;
    public List<CaseContactEntity> contacts;
    // 头像个数
    public int count = 0;
    private int titleSize = 25;
    private int leftMargin = 25;
    private int topOffset = 33;
    private Bitmap titleBitmap; // icon_title.png
    private Bitmap nameIconBitmap; // icon_name.png
    private Bitmap unreadBitmap; // unread_message.png
    private final int spacing = 8;
    private boolean ready = true;

    public CaseContactGalleryAdapter(Context context, List<CaseContactEntity> contacts) {
        super();
        this.context = context;
        this.contacts = contacts;
        // The card count is fixed from the list size at construction and is not updated if the
        // list changes later.
        this.count = contacts.size();
        avatarViews = new ImageView[contacts.size()];

        // 预先解码绘制用的图片
        titleBitmap = decodeBitmap(R.drawable.icon_title);
        nameIconBitmap = decodeBitmap(R.drawable.icon_name);
        unreadBitmap = decodeBitmap(R.drawable.unread_message);
    }

    /**
     * Fills avatarViews, and getView returns whatever is stored there, so this must run before the
     * gallery asks for rows. It always returns true.
     */
    public boolean buildAvatars() {
        // 屏幕宽度
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // 按照1.5倍显示
        int width = screenWidth * 2 / 3;
        // 头像尺寸需要被压缩
        for (int i = 0; i < contacts.size(); i++) {
            String personName = contacts.get(i).getName();
            String subName = contacts.get(i).getTitleInfo().getName();
            // 计算年龄
            int age = 0;
            // When parsing fails, age stays 0 and is drawn as "0岁".
            try {
                age = contacts.get(i).getAge();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A fresh background is decoded for every contact because each card gets its own
            // drawing.
            Bitmap avatarBitmap = decodeBitmap(R.drawable.item_bg);
            int iWidth = avatarBitmap.getWidth();
            int iHeight = avatarBitmap.getHeight();

            // One factor is applied to both axes so the card reaches the target width with its
            // aspect ratio kept. For example, 720 / 480 gives 1.5.
            float multiple = (float) width / iWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(multiple, multiple);
            Bitmap newBitmap = Bitmap.createBitmap(avatarBitmap, 0, 0, avatarBitmap.getWidth(),
                    avatarBitmap.getHeight(), matrix, true);
            avatarBitmap.recycle();
            avatarBitmap = newBitmap;

            iHeight = avatarBitmap.getHeight();
            // 把姓名、年龄信息绘制到头像上
            Canvas canvas = new Canvas(avatarBitmap);
            // The title row top is topOffset plus the title icon height plus titleSize. For
            // example, a 30 px icon gives 33 + 30 + 25 = 88. Screens 720 px or wider override this
            // with 100.
            int top = topOffset + titleBitmap.getHeight() + titleSize;
            drawTitleRow(canvas, screenWidth, top, subName, age);
            // leftMargin is a field that either draw method sets to 40 on wide screens, and the
            // new value carries over to later cards.
            drawNameRow(personName, topOffset, canvas, contacts.get(i).getUnreadCount(), screenWidth);

            ImageView avatarView = new ImageView(context);
            avatarView.setImageBitmap(avatarBitmap);

            // The height is 1.5 times the scaled card plus half the spacing. For example, a 300 px
            // card gives 300 * 3 / 2 + 4 = 454 px.
            avatarView.setLayoutParams(new Gallery.LayoutParams((int) (iWidth * multiple), (int) (iHeight
                    * 3 / 2.0 + spacing * 0.5)));
            // MATRIX with its default identity draws the bitmap unscaled from the top-left, so the
            // extra height stays blank below it.
            avatarView.setScaleType(ImageView.ScaleType.MATRIX);
            avatarViews[i] = avatarView;
        }
        return true;
    }

    /**
     * Screens under 720 px use 30 px text at the given top. Wider screens use 40 px text at top 50
     * and set leftMargin to 40.
     */
    private void drawNameRow(String personName, int top, Canvas canvas, int unreadCount, int screenWidth) {
        int size = 40;
        if (screenWidth >= 720) {
            size = 40;
            top = 50;
            leftMargin = 40;
        } else if (screenWidth < 720) {
            size = 30;
        }
        // Names longer than five characters are cut to five plus "...", so "ABCDEFG" becomes
        // "ABCDE...".
        if (personName.length() > 5) {
            personName = personName.substring(0, 5) + "...";
        }
        // 绘制姓名
        canvas.drawBitmap(nameIconBitmap, leftMargin, top, null);
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.light_black));
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        int nameWidth = (int) paint.measureText(personName);
        // Gives the text baseline inside the icon. For a 48 px icon and 40 px text: 48 - 2 - (8 /
        // 2) = 42.
        int nameHeight = (int) (nameIconBitmap.getHeight()
                - spacing / 4.0 - (nameIconBitmap.getHeight() - size) / 2);
        canvas.drawText(personName, leftMargin + nameIconBitmap.getWidth() + spacing, top
                + nameHeight, paint);
        // 绘制未读标志
        if (unreadCount > 0) {
            int redDotTop = (nameIconBitmap.getHeight() - unreadBitmap.getHeight()) / 2 + top;
            canvas.drawBitmap(unreadBitmap, leftMargin + nameIconBitmap.getWidth() + spacing * 2
                    + nameWidth, redDotTop, null);
        }
    }

    /**
     * Wide screens switch to 30 px text at a fixed top of 100 and set leftMargin to 40. Narrow
     * screens use 25 px text at the passed top.
     */
    private void drawTitleRow(Canvas canvas, int screenWidth, int top, String subName, int age) {
        int size = 25;
        if (screenWidth >= 720) {
            size = 30;
            top = 100;
            leftMargin = 40;
        }
        // 绘制title行
        int titleHeight = (int) (titleBitmap.getHeight()
                - spacing / 4.0 - (titleBitmap.getHeight() - size) / 2);
        
        canvas.drawBitmap(titleBitmap, leftMargin, top, null);
        Paint paint = new Paint();
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.text_color_gray));
        // The age follows two spaces with the 岁 suffix, as in "X  35岁".
        canvas.drawText(subName + "  " + age + "岁", leftMargin + titleBitmap.getWidth() + spacing,
                top + titleHeight, paint);
    }

    private Bitmap decodeBitmap(int resource) {
        return BitmapFactory.decodeResource(context.getResources(), resource);
    }

    @Override
    public int getCount() {
        // 多于两个头像时返回Integer.MAX_VALUE，实现循环滑动
        if (avatarViews == null) {
            return 0;
        } else if (avatarViews.length <= 2) {
            return avatarViews.length;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        int index;
        // For example, count 3 and position 7 give index 1. The modulo needs count > 0, and with
        // an empty list getCount already returns 0.
        index = position % count;
        return contacts.get(index);
    }

    @Override
    public long getItemId(int position) {
        int index;
        index = position % count;
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index;
        index = position % count;
        // The same prebuilt ImageView is returned for every position that maps to this index, and
        // convertView is ignored.
        return avatarViews[index];
    }
}
