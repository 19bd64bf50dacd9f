/*
 * Message class without instance fields; only the static logger is declared, so Lombok's generated
 * equals makes any two instances equal.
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
public class CrontabDelete {
	private static final Logger log = LoggerFactory.getLogger(CrontabDelete.class);

}
