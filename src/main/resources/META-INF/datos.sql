# Registros de catálogo que el programa lee por id. EclipseLink ejecuta este archivo en cada arranque
# (javax.persistence.sql-load-script-source), después de crear las tablas que falten.
# Una sentencia por línea. INSERT IGNORE: en los arranques siguientes no cambia lo que ya existe.
# Las líneas que empiezan con # se omiten.

INSERT IGNORE INTO venta_conf (vco_id, documento, decimales, mostrar_logo) VALUES (1, 'Ticket', 2, 0);

INSERT IGNORE INTO tipo_pago (tpa_id, nombre) VALUES (1, 'Efectivo');
INSERT IGNORE INTO tipo_pago (tpa_id, nombre) VALUES (2, 'Cheque');
INSERT IGNORE INTO tipo_pago (tpa_id, nombre) VALUES (4, 'Transferencia');
INSERT IGNORE INTO tipo_pago (tpa_id, nombre) VALUES (5, 'Vales');
INSERT IGNORE INTO tipo_pago (tpa_id, nombre) VALUES (6, 'Tarjeta');

# Moneda nacional; img24 es la bandera (PNG de 24x16).
INSERT IGNORE INTO moneda (mon_id, abr, nombre, tipo_cambio, caracter, pais, predeterminada, status, img24) VALUES (1, 'MXN', 'Peso mexicano', 1, '$', 'México', 1, 1, X'89504E470D0A1A0A0000000D4948445200000018000000100802000000834628C20000002C4944415478DA6388A2126000E10C774CF41F073827A88689460DA286413D511A70346AD0683AA28F415401001F2E26EFA733732A0000000049454E44AE426082');

# Empresa sin cuenta del servicio de timbrado (usuario vacío).
INSERT IGNORE INTO empresa (emp_id, nombre, rfc, domicilio, ciudad, estado, codigo_postal, telefono, mail, usuario, password, clave_api) VALUES (1, 'Mi Empresa', 'AAA010101AAA', '', '', '', '', '', '', '', '', '');

INSERT IGNORE INTO cliente (cli_id, nombre, rfc, domicilio, ciudad, estado, codigo_postal, mail, status) VALUES (1, 'Público en general', 'XAXX010101000', '', '', '', '', '', 1);

INSERT IGNORE INTO caja (caj_id, nombre, saldo, status) VALUES (1, 'Caja 1', 0, 1);

INSERT IGNORE INTO vendedor (vnd_id, alias, nombre, status) VALUES (1, 'MOSTRADOR', 'Vendedor de mostrador', 1);

# Usuario administrador (contraseña admin, guardada como digest de jasypt) con todos los permisos del panel de consulta de ventas.
INSERT IGNORE INTO usuario (usu_id, usuario, password, nombre, status) VALUES (1, 'admin', 'BgZq1f+Z00aGEOWmyoUhK4Kgsni5Zwjh', 'Administrador', 1);
INSERT IGNORE INTO usuario_permiso (usu_id, permiso) VALUES (1, 'jalralio.seventasc.PVentasC.mostrar');
INSERT IGNORE INTO usuario_permiso (usu_id, permiso) VALUES (1, 'jalralio.seventasc.PVentasC.cancelar');
INSERT IGNORE INTO usuario_permiso (usu_id, permiso) VALUES (1, 'jalralio.seventasc.PVentasC.editcancel');
INSERT IGNORE INTO usuario_permiso (usu_id, permiso) VALUES (1, 'jalralio.seventasc.PVentasC.cancelarx');
INSERT IGNORE INTO usuario_permiso (usu_id, permiso) VALUES (1, 'jalralio.seventasc.PVentasC.vendedor');
INSERT IGNORE INTO usuario_permiso (usu_id, permiso) VALUES (1, 'jalralio.seventasc.PVentasC.recargar');
INSERT IGNORE INTO usuario_permiso (usu_id, permiso) VALUES (1, 'jalralio.seventasc.PVentasC.xml');
INSERT IGNORE INTO usuario_permiso (usu_id, permiso) VALUES (1, 'jalralio.seventasc.PVentasC.ack');
INSERT IGNORE INTO usuario_permiso (usu_id, permiso) VALUES (1, 'jalralio.seventasc.PVentasC.exportar');
INSERT IGNORE INTO usuario_permiso (usu_id, permiso) VALUES (1, 'jalralio.seventasc.PVentasC.documentos');
INSERT IGNORE INTO usuario_permiso (usu_id, permiso) VALUES (1, 'jalralio.seventasc.PVentasC.email');

# Formatos de impresión (diseño NULL = el diseño incluido en el programa).
INSERT IGNORE INTO formato (for_id, nombre, documento, diseno) VALUES (1, 'Factura', 'Factura', NULL);
INSERT IGNORE INTO formato_ticket (fti_id, nombre, documento, formato) VALUES (1, 'Ticket', 'Ticket', NULL);
