/*
 * Holds one row of per-channel update switches, one Boolean per distribution channel plus an id. A
 * Column enum maps each field to its database column name, Java property name and JDBC type, and
 * builds SQL fragments such as order-by clauses and column lists. The DTO defines value equality,
 * hashing and a readable dump over the same nine fields in the same order, so a new field needs
 * adding to each of those three methods, and to Column if it maps to a column.
 */
package com.ixmefen.hongbaotixingtools.api.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class HongbaoUpdateConfigDTO  implements Serializable {
	/**
	 * Entries are declared in field order, and values() returns them in that order, which keeps
	 * the result of excludes ordered.
	 */
	public enum Column {
		id("id", "id", "INTEGER", false),
		allChannel("all_channel", "allChannel", "BIT", false),
		huawei("huawei", "huawei", "BIT", false),
		xiaomi("xiaomi", "xiaomi", "BIT", false),
		vivo("vivo", "vivo", "BIT", false),
		channel360("channel360", "channel360", "BIT", false),
		baidu("baidu", "baidu", "BIT", false),
		oppo("oppo", "oppo", "BIT", false),
		yingyongbao("yingyongbao", "yingyongbao", "BIT", false);

		/**
		 * Backticks wrap a name only when isColumnNameDelimited is true, and it is false for all
		 * nine entries here.
		 */
		public static final String BEGINNING_DELIMITER = "`";

		public static final String ENDING_DELIMITER = "`";

		public final String column;

		public final boolean isColumnNameDelimited;

		public final String javaProperty;

		public final String jdbcType;

		public String value() {
			return column;
		}

		public String getValue() {
			return column;
		}

		public String getJavaProperty() {
			return javaProperty;
		}

		public String getJdbcType() {
			return jdbcType;
		}

		Column(String column, String javaProperty, String jdbcType, boolean isColumnNameDelimited) {
			this.column = column;
			this.javaProperty = javaProperty;
			this.jdbcType = jdbcType;
			this.isColumnNameDelimited = isColumnNameDelimited;
		}

		/**
		 * For example, allChannel.desc() yields "all_channel DESC"; the name is escaped first, so
		 * a delimited column would read "`name` DESC".
		 */
		public String desc() {
			return this.getEscapedColumnName() + " DESC";
		}

		public String asc() {
			return this.getEscapedColumnName() + " ASC";
		}

		/**
		 * Returns every column not listed, in declaration order. A null or empty argument returns
		 * all nine, and repeated arguments do no harm, so excludes(id, vivo) yields the seven
		 * other columns.
		 */
		public static Column[] excludes(Column ... excludes) {
			ArrayList<Column> columns = new ArrayList<>(Arrays.asList(Column.values()));
			if (excludes != null && excludes.length > 0) {
				columns.removeAll(new ArrayList<>(Arrays.asList(excludes)));
			}
			return columns.toArray(new Column[]{});
		}

		public String getEscapedColumnName() {
			if (this.isColumnNameDelimited) {
				return new StringBuilder().append(BEGINNING_DELIMITER).append(column).append(ENDING_DELIMITER).toString();
			} else {
				return this.column;
			}
		}

		/**
		 * Adds no alias prefix, so the result is the same as getEscapedColumnName.
		 */
		public String getAliasedEscapedColumnName() {
			return this.getEscapedColumnName();
		}
	}

    public Integer id;
    public Boolean allChannel;
    public Boolean huawei;
    public Boolean xiaomi;
    public Boolean vivo;
    public Boolean channel360;
    public Boolean baidu;
    public Boolean oppo;
    public Boolean yingyongbao;

    /**
     * Requires the exact same class, so a subclass instance is never equal to this one; each field
     * is compared null-safely, and two nulls count as equal.
     */
    @Override
	public boolean equals(Object that) {
		if (this == that) {
			return true;
		}
		if (that == null) {
			return false;
		}
		if (HongbaoUpdateConfigDTO.class != that.getClass()) {
			return false;
		}
		HongbaoUpdateConfigDTO other = (HongbaoUpdateConfigDTO) that;
		return (this.getId() == null ? other.getId() == null : this.getId().equals(other.getId()))
				&& (this.getAllChannel() == null ? other.getAllChannel() == null : this.getAllChannel().equals(other.getAllChannel()))
				&& (this.getHuawei() == null ? other.getHuawei() == null : this.getHuawei().equals(other.getHuawei()))
				&& (this.getXiaomi() == null ? other.getXiaomi() == null : this.getXiaomi().equals(other.getXiaomi()))
				&& (this.getVivo() == null ? other.getVivo() == null : this.getVivo().equals(other.getVivo()))
				&& (this.getChannel360() == null ? other.getChannel360() == null : this.getChannel360().equals(other.getChannel360()))
				&& (this.getBaidu() == null ? other.getBaidu() == null : this.getBaidu().equals(other.getBaidu()))
				&& (this.getOppo() == null ? other.getOppo() == null : this.getOppo().equals(other.getOppo()))
				&& (this.getYingyongbao() == null ? other.getYingyongbao() == null : this.getYingyongbao().equals(other.getYingyongbao()));
	}

	/**
	 * Folds the same nine fields as equals with multiplier 31, where a null field adds 0, so equal
	 * objects hash alike. With every field null, the result is 31 to the ninth power wrapped to
	 * int, which is -196513505.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
		result = prime * result + ((getAllChannel() == null) ? 0 : getAllChannel().hashCode());
		result = prime * result + ((getHuawei() == null) ? 0 : getHuawei().hashCode());
		result = prime * result + ((getXiaomi() == null) ? 0 : getXiaomi().hashCode());
		result = prime * result + ((getVivo() == null) ? 0 : getVivo().hashCode());
		result = prime * result + ((getChannel360() == null) ? 0 : getChannel360().hashCode());
		result = prime * result + ((getBaidu() == null) ? 0 : getBaidu().hashCode());
		result = prime * result + ((getOppo() == null) ? 0 : getOppo().hashCode());
		result = prime * result + ((getYingyongbao() == null) ? 0 : getYingyongbao().hashCode());
		return result;
	}

	/**
	 * Embeds hashCode() in the output, so the text changes whenever any field does.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(HongbaoUpdateConfigDTO.class.getSimpleName());
		sb.append(" [Hash = ").append(hashCode());
		sb.append(", id=").append(id);
		sb.append(", allChannel=").append(allChannel);
		sb.append(", huawei=").append(huawei);
		sb.append(", xiaomi=").append(xiaomi);
		sb.append(", vivo=").append(vivo);
		sb.append(", channel360=").append(channel360);
		sb.append(", baidu=").append(baidu);
		sb.append(", oppo=").append(oppo);
		sb.append(", yingyongbao=").append(yingyongbao);
		sb.append("]");
		return sb.toString();
	}
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Boolean getAllChannel() {
		return allChannel;
	}

	public void setAllChannel(Boolean allChannel) {
		this.allChannel = allChannel;
	}

	public Boolean getHuawei() {
		return huawei;
	}

	public void setHuawei(Boolean huawei) {
		this.huawei = huawei;
	}

	public Boolean getXiaomi() {
		return xiaomi;
	}

	public void setXiaomi(Boolean xiaomi) {
		this.xiaomi = xiaomi;
	}

	public Boolean getVivo() {
		return vivo;
	}

	public void setVivo(Boolean vivo) {
		this.vivo = vivo;
	}

	public Boolean getChannel360() {
		return channel360;
	}

	public void setChannel360(Boolean channel360) {
		this.channel360 = channel360;
	}

	public Boolean getBaidu() {
		return baidu;
	}

	public void setBaidu(Boolean baidu) {
		this.baidu = baidu;
	}

	public Boolean getOppo() {
		return oppo;
	}

	public void setOppo(Boolean oppo) {
		this.oppo = oppo;
	}

	public Boolean getYingyongbao() {
		return yingyongbao;
	}

	public void setYingyongbao(Boolean yingyongbao) {
		this.yingyongbao = yingyongbao;
	}
}
