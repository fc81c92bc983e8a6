package com.evvofen.sdk.alipay;

/**
 * The merchant's Alipay settings: partner id, seller account, and the private key (PKCS#8, Base64)
 * the orders are signed with.
 */
public class PartnerConfig {
	public static final String PARTNER = "2088000000000000";
	public static final String SELLER = "pay@pritanor.example";
	public static final String RSA_PRIVATE = "MIICXAIBAAKBgQDLeFNtZUTg6nseZfFbYJHI68FgyvC1rff4kWcN2o+eif4KLiOK38Q4XOdbAtKhO0E+F2dr1wdPjnHL8wG98uOAPVqx/t5Kg+ccVjyA0QC83DEDVemGMbz9e5fp51ajB57MX4VqI8N3PApVLE86kLTRJkeZ8izCFQO6S4YmyFNkTwIDAQABAoGAGRhPGdf6pc7lvnsOSJnhgSlqoViGVbIOOm8cib3iJsiYN4M3SQKOPfFfa38uoUogotraG5faw/oqmN/w4A+b9VXOJj1BB+tulql1KqdvqyHVdJq6/XlKyDl8j27ek4rTe30QvRBHoSAlH+HWxfu7u84D8xos12XZzEVqTfl1P/kCQQDne8JuyGg1lTBrRoyJazY9/0W/8yxt162QEPxZAse4cqCkJSqvpTZwS+1QXJk0E2e3TBkMPJIP478HDlJ8cqM1AkEA4QUI+3ForE39x25NUg6ei635P7PFWBQC2t/tWjI1ZtSOyGK+7jCDwaH2wwBpuxVoPOrvhcECvVnvs1z1p2a18wJBAMaaZALwZpgyW8xuRv1PwsYGUi2R0TicpwjHyfoEbJ5Pmou6Z5kzQjWurvkXuUn4rC+TVpotDZQcbjT7kMG9CVECQEN3wQOzM1FGaSsctW4/F+aFmVAyVJ9eEKUTsxTyLPTSEqWeheThAwBR0a0SOKFxf7mUL5EJGAsyJh6/ZqB0uWUCQHOeLMMHKlIpBUWEtdCk2SDu/5KpUZl7g9mw2ZPManmrVYW54YsjUlmr7JRLEQBb4BxNlzX/IlkTopyUCvbuF+U=";
}
