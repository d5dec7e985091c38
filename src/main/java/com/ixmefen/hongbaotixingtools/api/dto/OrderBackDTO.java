package com.ixmefen.hongbaotixingtools.api.dto;

/**
 * The answer to a VIP order submission ({@code /app/order/submit}); the app reads none of it.
 */
public class OrderBackDTO {
}
