/*
 * One TCP command with an id, a type, a success flag and an untyped payload, all mutable.
 */
package com.evrovia.rusklimat.network.models.tcp

data class TcpCommand(
    var commandId: String? = null,
    var commandType: TcpCommandType? = null,
    var result: Boolean = false,
    var data: Any? = null
) {
    /**
     * Replaces the data class's generated toString with a braces format. The data value prints
     * through its own toString.
     */
    override fun toString(): String {
        return "TcpCommand{" +
                "commandId=" + commandId +
                ", commandType=" + commandType +
                ", result=" + result +
                ", data=" + data +
                '}'
    }
}
