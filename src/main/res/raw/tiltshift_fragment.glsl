#extension GL_OES_EGL_image_external : require
precision mediump float;

uniform sampler2D image;
uniform samplerExternalOES camera;
uniform bool useCamera;
uniform float blurY;
uniform float blurRadius;
uniform float saturation;
uniform float contrast;
varying vec2 texCoord;
varying float viewY;

vec4 pick(vec2 t) {
    return useCamera ? texture2D(camera, t) : texture2D(image, t);
}

void main() {
    // Sharp within blurRadius of blurY; the blur then grows over the next half of the view.
    float spread = clamp((abs(viewY - blurY) - blurRadius) * 2.0, 0.0, 1.0) * 0.006;
    vec4 color = vec4(0.0);
    for (int x = -2; x <= 2; x++)
        for (int y = -2; y <= 2; y++)
            color += pick(texCoord + vec2(float(x), float(y)) * spread);
    color /= 25.0;
    // saturation 0 keeps the colours, 1 doubles their distance from grey; contrast 1 keeps them.
    float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    vec3 rgb = mix(vec3(grey), color.rgb, 1.0 + saturation);
    gl_FragColor = vec4(clamp((rgb - 0.5) * contrast + 0.5, 0.0, 1.0), 1.0);
}
