package com.fenlano.bumblebee.common.event.reward;

/**
 * EventBus event: coins were granted for listening to songs.
 */
public class SongCoinRewardEvent {
}
