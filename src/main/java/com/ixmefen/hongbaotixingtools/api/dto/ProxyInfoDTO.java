package com.ixmefen.hongbaotixingtools.api.dto;

/**
 * The agent info the server returns for a user; the same record as HongbaoProxyInfoDTO, so it is
 * stored and read back under the proxy-info key as that type.
 */
public class ProxyInfoDTO extends HongbaoProxyInfoDTO {
}
