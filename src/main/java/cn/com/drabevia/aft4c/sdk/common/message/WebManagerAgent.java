/*
 * A class with no instance fields, carrying only a static logger.
 */
package cn.com.drabevia.aft4c.sdk.common.message;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class WebManagerAgent {
    private static final Logger log = LoggerFactory.getLogger(WebManagerAgent.class);
}
