package com.norlelor.video.lib.share.uikit2.resolver;

import com.norlelor.video.lib.share.uikit2.card.Card;

public class BaseCardBinderResolver extends BaseBinderResolver<Card> {
}
