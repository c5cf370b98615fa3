/*
 * Standard item that lives outside any card. It takes the application-wide context, reports a card
 * id of -1 and no parent, and has an empty skin suffix and no theme. It always reports itself
 * visible.
 */
package com.norlelor.video.lib.share.uikit2.item;

import android.content.Context;

import com.norlelor.video.lib.share.uikit2.card.Card;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

public class ChildStandardItem extends StandardItem
{
  @Override
  public Context getContext()
  {
    return AppContextHolder.getInstance().getContext();
  }

  @Override
  public int getCardId()
  {
    return -1;
  }

  @Override
  public Card getParent()
  {
    return null;
  }

  @Override
  public String getSkinEndsWith()
  {
    return "";
  }

  @Override
  public String getTheme()
  {
    return null;
  }

  @Override
  public boolean isVisible()
  {
    return true;
  }

  /**
   * Does nothing, so getParent keeps returning null even after a card is assigned.
   */
  @Override
  public void assignParent(Card card)
  {
  }
}
