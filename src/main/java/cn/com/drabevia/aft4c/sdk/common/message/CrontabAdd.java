/*
 * Empty message type with a static logger only; Lombok-generated equals and hashCode find no
 * instance fields to compare.
 */
package cn.com.drabevia.aft4c.sdk.common.message;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
@EqualsAndHashCode
@Getter
@Setter
public class CrontabAdd {
	private static final Logger log = LoggerFactory.getLogger(CrontabAdd.class);

}
