/*
 * Groups the non-space characters of a number string as 3, then 4, then the rest, joined by single
 * spaces. format handles null and short input itself and hands longer input to addSpaces.
 */
package com.bralazo.wonderland.app.epg.login.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 功能：号码格式化文本监听器
 *
 */
public class NumberSpacingWatcher implements TextWatcher
{

  /**
   * 功能：使用{@link StringBuilder}格式化字符串
   *
   * @param text 待格式化的字符串
   *
   * @return 格式化后的字符串
   */
  public static String format(CharSequence text)
  {
    if (text == null)
      return "";
    // The length here counts spaces, so any input of two characters comes back unchanged, spaces
    // included.
    if (text.length() < 3)
    {
      return (text.toString());
    }
    else
    {
      return NumberSpacingWatcher.addSpaces(new StringBuilder(), text);
    }
  }

  /**
   * 功能：使用{@link StringBuilder}格式化指定字符串
   *
   * @param builder 格式化时使用的{@link StringBuilder}对象
   * @param text 待格式化的字符串
   *
   * @return 返回{@link StringBuilder}转换为字符串的结果.
   */
  private static String addSpaces(StringBuilder builder, CharSequence text)
  {
    if (text == null)
      return "";
    if (text.length() < 3)
    {
      return text.toString();
    }
    else
    {
      // 一个格式化项对应一个间隙、例如"xxx xxxx xxxx"这样的格式内容、表示2个格式化项
      builder.delete(0, builder.length());
      // Spaces in the input are skipped, so text that is already formatted formats to itself.
      for (int i = 0; i < text.length(); i++)
      {
        char c = text.charAt(i);
        if (c != ' ')
        {
          builder.append(c);
          int pi = builder.length();
          // pi includes the spaces already inserted, so 3 and 8 fall after the 3rd and 7th kept
          // characters: "13812345678" gives "138 1234 5678".
          if (pi == 3 || pi == 8)
          {
            // 在格式化项结尾添加空格
            builder.append(' ');
          }
        }
      }
      return builder.toString();
    }
  }

  @Override
  public void afterTextChanged(Editable s)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
