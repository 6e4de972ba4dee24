package com.fenlano.bumblebee.common.event.coin;

/**
 * EventBus event: the user's coin balance changed (coins were just granted).
 */
public class CoinChangedEvent {
}
