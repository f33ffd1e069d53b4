-- 系统参数与银行信息表，SysConfig 与 Sundry 读取
CREATE TABLE IF NOT EXISTS sys_parameter (
	para_code VARCHAR(64) NOT NULL PRIMARY KEY,
	para_value VARCHAR(1024)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS bankinfo (
	bank_code VARCHAR(32) NOT NULL PRIMARY KEY,
	bank_name VARCHAR(64),
	take_money_fee DECIMAL(12,2),
	take_money_max DECIMAL(12,2)
) DEFAULT CHARSET=utf8mb4;
