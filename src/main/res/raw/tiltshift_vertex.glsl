// QuadRenderer's rows cover the view; texMatrix maps them onto the picture.
attribute vec2 position;
uniform mat4 texMatrix;
varying vec2 texCoord;
// -1 at the top of the view, 1 at its bottom, as blurY.
varying float viewY;

void main() {
    texCoord = (texMatrix * vec4(position * 0.5 + 0.5, 0.0, 1.0)).xy;
    viewY = -position.y;
    gl_Position = vec4(position, 0.0, 1.0);
}
