package com.alrinor.xml.handler;

/**
 * Reads the "true" or "false" reply the same way as PickListPartDeleteHandler.
 */
public class PickListPartAddXMLHandler extends PickListPartDeleteHandler {
}
