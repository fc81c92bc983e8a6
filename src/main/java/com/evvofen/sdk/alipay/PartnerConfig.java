/*
 * Holds the merchant's Alipay constants as fixed strings in the app. Nothing here reads or
 * validates them, so a wrong partner id, seller or key only shows up when an order is signed or
 * sent.
 */
package com.evvofen.sdk.alipay;

/**
 * The merchant's Alipay settings: partner id, seller account, and the private key (PKCS#8, Base64)
 * the orders are signed with.
 */
public class PartnerConfig {
	public static final String PARTNER = "2088000000000000";
	public static final String SELLER = "pay@pritanor.example";
	/**
	 * Rsa.sign expects this format, a Base64 PKCS#8 RSA private key. Any other text makes signing
	 * print a stack trace and return null.
	 */
	public static final String RSA_PRIVATE = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgADPgUTDJf7M22mMAHmyo9l8AwdhzlxmZNR4OZo2/yDWz5lt42D/rdzV3qphLcw93fP2mW0NC8OG5rII8+BxtypEs7v16U0FiK+0usD8guLCVWLPRuuJCOO0DXpuA45f+eiPaUXliqtxDseu4f9ZrLbRohRpQFrW3vrGTZIV6tLgyjZZ5DQUqDZEWHMxNAQNG4B0/klrgU+xt8EuvGMXCptZUMJdq74cyzDvzMmhEy5wqoSDn633J9xvm0dCcUm9rcih3hR+hoO0/EwG6j0Jz9oWZMK921YmMJib8+mNfT0gaq1nJjCICcHrt6CizN5jRR3XUhiHVFr5mdV+8y2seKuIlhAGktVHDjZ+JK/+OPEYPd3xy0ZmDFEEPaDaZolPf2/Zp/gMR4WxLMB/JfLb0oikCTjXr+oYbZQ1RJraAVKC9oJGJm6gn/kjxtPDnetytUKYBJjSCp1cMqgRk8Rxy3ZCs4Nwwd/y1SWPTVy7+2cGjTk6L8FKe2yHEATrjkHQIc4RIu89n+OaQY0Vr+oZPRlTyTrXjRKizoaDbGofDNxrW1W/Z/YwgJUEPIHPSphRFrI+pHtrp+nz1ikfTWRLu3j+Ad7CpgaH0HNqy6IgWtnWEdXvy8PXMAQT9uMD1VtOXJoBoy8hb4W3cVKVGSDb13RcOYwXHCy4UBTsH9C2IZFUTGYfVT3eKQ/wRJwsGaAIlFuVk1xwCH2QCHQx95aqlgiHquLNLE93MXIGS6/opzXvUfK1nGKn4imkmqOnbpdfoUJSbtqqCdWCPfvOF0IKp9tGLSqqYSY3e2P8K==";
}
