// Stand-in for the Kakao SDK v1 (not served here): base of the message templates.
package com.kakao.message.template;

public abstract class TemplateParams {
}
