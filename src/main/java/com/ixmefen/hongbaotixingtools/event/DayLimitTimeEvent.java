package com.ixmefen.hongbaotixingtools.event;

/**
 * Posted when a non-member has used up the day's free red packets.
 */
public class DayLimitTimeEvent {
}
