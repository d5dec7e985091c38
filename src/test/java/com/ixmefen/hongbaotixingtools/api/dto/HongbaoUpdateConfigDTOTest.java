/*
 * Checks that Column.excludes returns the remaining columns in declaration order, or all of them
 * when given none. It also checks that HongbaoUpdateConfigDTO's equals and hashCode follow its
 * fields.
 */
package com.ixmefen.hongbaotixingtools.api.dto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUpdateConfigDTO.Column;

import org.junit.Test;

public class HongbaoUpdateConfigDTOTest {

    @Test
    public void excludesKeepsDeclarationOrder() {
        // Excluding oppo and huawei leaves the other seven columns in the order of
        // Column.values().
        assertArrayEquals(new Column[]{Column.id, Column.allChannel, Column.xiaomi, Column.vivo, Column.channel360,
                Column.baidu, Column.yingyongbao}, Column.excludes(Column.oppo, Column.huawei));
        assertArrayEquals(Column.values(), Column.excludes());
    }

    @Test
    public void equalFieldsGiveEqualObjectsAndHashes() {
        HongbaoUpdateConfigDTO a = new HongbaoUpdateConfigDTO();
        HongbaoUpdateConfigDTO b = new HongbaoUpdateConfigDTO();
        a.setId(3);
        b.setId(3);
        a.setHuawei(true);
        b.setHuawei(true);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Setting oppo to false on one object only makes the two unequal, so an explicit false
        // differs from the unset value.
        b.setOppo(false);
        assertNotEquals(a, b);
    }
}
