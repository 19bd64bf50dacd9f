/*
 * Carries no instance data, just a static logger; Lombok's annotations therefore generate no
 * accessors and a field-free equals.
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
public class CrontabGet {
	private static final Logger log = LoggerFactory.getLogger(CrontabGet.class);

}
