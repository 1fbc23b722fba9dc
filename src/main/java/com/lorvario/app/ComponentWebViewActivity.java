package com.lorvario.app;

/**
 * The old web-component container. Callers launch it exactly as ComponentWebViewV1Activity ("params"
 * JSON holding componentId), and it shows the page the server returns for that component the same way.
 */
public class ComponentWebViewActivity extends ComponentWebViewV1Activity {
}
