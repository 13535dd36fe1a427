/*
 * Generators receive the parsed key=value map and write their output files from it.
 */
package com.jalrovio.generators;

import java.io.IOException;
import java.util.Map;

public abstract class BaseGenerator {

    public abstract void generate(Map<String, String> params) throws IOException;
}
