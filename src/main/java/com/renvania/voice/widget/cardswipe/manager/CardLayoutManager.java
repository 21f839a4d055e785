/*
 * Lays out a RecyclerView as a stack of at most two centered cards and turns horizontal drags on
 * them into ItemTouchHelper swipes. onLayoutChildren scraps every view and re-adds positions 1
 * then 0, so position 0 is drawn on top and the card behind it is shifted down and shrunk. Each
 * card gets the same touch listener. It records where the finger went down, asks the optional
 * SwipeGuard before starting a swipe, and performs a click when the gesture never travelled far
 * enough.
 */
package com.renvania.voice.widget.cardswipe.manager;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CardLayoutManager extends RecyclerView.LayoutManager {

  private RecyclerView recyclerView;
  private ItemTouchHelper swipeHelper;
  /**
   * Static, so a single flag is shared by all instances. It is set true on each down event and
   * cleared once a swipe starts.
   */
  public static boolean isTap;

  public CardLayoutManager(@NonNull RecyclerView recyclerView, @NonNull ItemTouchHelper swipeHelper) {
    this.recyclerView = requireNonNull(recyclerView);
    this.swipeHelper = requireNonNull(swipeHelper);
  }

  /**
   * Throws NullPointerException on null and otherwise returns its argument, so the constructor
   * rejects a missing RecyclerView or helper.
   */
  private <T> T requireNonNull(T o) {
    if (o == null) {
      throw new NullPointerException();
    } else {
      return o;
    }
  }

  @Override
  public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return new RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT,
        RecyclerView.LayoutParams.WRAP_CONTENT);
  }

  @Override
  @SuppressWarnings("NullableProblems")
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    RecyclerView.SmoothScroller scroller =  new LinearSmoothScroller(recyclerView.getContext());
    scroller.setTargetPosition(position);
    startSmoothScroll(scroller);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

    // 收集所有子View，然后先把RecyclerView里面所有的View临时移除
    detachAndScrapAttachedViews(recycler);

    int itemCount = getItemCount();
    // Only positions 0 and 1 are laid out even when more items exist. Adding 1 first and 0 last
    // keeps 0 above 1 in drawing order.
    if (itemCount > 1) {
      //只显示2个,所以从下往上显示,最下面的是最后一个
      for (int i = 1; i >= 0; i--) {//依次获取子View,从后往前
        final View view = recycler.getViewForPosition(i);
        addView(view);
        measureChildWithMargins(view, 0, 0);

        //将布局居中
        //计算布局的剩余空间
        int remainWidth = getWidth() - getDecoratedMeasuredWidth(view);
        int remainHeight = getHeight() - getDecoratedMeasuredHeight(view);
        //根据剩余空间计算布局位置
        int widthOffset = remainWidth / 2;
        int heightOffset = remainHeight / 2;
        //根据这个view布局的宽高，我们使用widthOffset和heightOffset来进行布局摆放。
        layoutDecoratedWithMargins(view, widthOffset, heightOffset,
                widthOffset + getDecoratedMeasuredWidth(view),
                heightOffset + getDecoratedMeasuredHeight(view));

        if (i == 0) {
          // i is 0 here, so the translation is 0 and the scale is 1, and the front card sits
          // centered at full size.
          view.setTranslationY(view.getMeasuredHeight()*i/9);
          view.setScaleX((float) (1 - i * 0.15));
          view.setScaleY((float) (1 - i * 0.15));
          view.setOnTouchListener(touchListener);
        } else if (i == 1) {
          // With i equal to 1, the back card moves down by a ninth of its measured height in
          // integer division (900 px gives 100 px). It is scaled to 0.85, so its lower edge shows
          // below the front card.
          view.setTranslationY(view.getMeasuredHeight()*i/9);
          view.setScaleX((float) (1 - i * 0.15));
          view.setScaleY((float) (1 - i * 0.15));
          view.setOnTouchListener(touchListener);
        }
      }
    } else {
      // Reached with zero or one item. Zero adds nothing, and one lays out position 0 alone with
      // the touch listener.
      for (int i = itemCount - 1; i >= 0; i--) {//依次获取子View,从后往前
        final View view = recycler.getViewForPosition(i);
        addView(view);
        measureChildWithMargins(view, 0, 0);

        //将布局居中
        //计算布局的剩余空间
        int remainWidth = getWidth() - getDecoratedMeasuredWidth(view);
        int remainHeight = getHeight() - getDecoratedMeasuredHeight(view);
        //根据剩余空间计算布局位置
        int widthOffset = remainWidth / 2;
        int heightOffset = remainHeight / 2;
        //根据这个view布局的宽高，我们使用widthOffset和heightOffset来进行布局摆放。
        layoutDecoratedWithMargins(view, widthOffset, heightOffset,
                widthOffset + getDecoratedMeasuredWidth(view),
                heightOffset + getDecoratedMeasuredHeight(view));

        if (i > 0) {
          view.setTranslationY(view.getMeasuredHeight()*i/9);
          view.setScaleX((float) (1 - i * 0.15));
          view.setScaleY((float) (1 - i * 0.15));
        } else if (i == 0) {
          view.setOnTouchListener(touchListener);
        }
      }
    }
  }

  /**
   * 监听触摸事件
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener() {
    private float downX = 0f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(v);
      if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
        downX = event.getX();
        isTap = true;
      }
      if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_MOVE) {
        // A swipe needs a guard that is set and allows it, plus more than 40 px of horizontal
        // travel from the down point. With no guard set, a card never swipes.
        if(swipeGuard!=null&&swipeGuard.canSwipe()&&Math.abs(event.getX() - downX) > 40){
          swipeHelper.startSwipe(childViewHolder);
          if (isTap){
            isTap = false;
          }
        }
      }
      if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
        // A tap still pending means no swipe began, so the click is performed on the item view and
        // false is returned. Every other event returns true.
        if(isTap){
          recyclerView.getChildViewHolder(v).itemView.performClick();
          return false;
        }
      }
      return true;
    }
  };

  public SwipeGuard swipeGuard;

  public void setSwipeGuard(SwipeGuard swipeGuard) {
    this.swipeGuard = swipeGuard;
  }

  public interface SwipeGuard {

    /**
     * Asked on each move past the threshold, so it can allow or block swiping at any moment.
     */
    boolean canSwipe();
  }

}
