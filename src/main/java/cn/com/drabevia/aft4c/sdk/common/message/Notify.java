/*
 * Declares a class with no fields or methods, plus a Lombok logger.
 */
package cn.com.drabevia.aft4c.sdk.common.message;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Data
public class Notify {

}
